package assets;

import androidx.lifecycle.w_2;

/**
 * Requests whose authority matches and whose path starts with path go to assetHandler.
 */
public final class AssetPathRule {
    public final String authority;
    public final String path;
    public final w_2 assetHandler;

    public AssetPathRule(String authority, String path, w_2 assetHandler) {
        this.authority = authority;
        this.path = path;
        this.assetHandler = assetHandler;
    }
}
