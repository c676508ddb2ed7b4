package app.util;

public abstract class StringSupport {
}
