package outline;

public final class StringBuilderOutline {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
