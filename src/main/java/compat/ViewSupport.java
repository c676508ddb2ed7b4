package compat;

public abstract class ViewSupport {
    public static int initToken;
}
