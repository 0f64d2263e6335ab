package ir.garvitix.curvedratingbar;

public final class BuildConfig {
}
