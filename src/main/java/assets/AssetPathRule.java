/*
 * Value object that matches a request by authority and path prefix and sends it to an asset
 * handler; all fields are set once.
 */
package assets;

import androidx.lifecycle.ValueHolder;

/**
 * Requests whose authority matches and whose path starts with path go to assetHandler.
 */
public final class AssetPathRule {
    public final String authority;
    /**
     * Carries both slashes, as MainActivity passes "/assets/".
     */
    public final String path;
    public final ValueHolder assetHandler;

    public AssetPathRule(String authority, String path, ValueHolder assetHandler) {
        this.authority = authority;
        this.path = path;
        this.assetHandler = assetHandler;
    }
}
