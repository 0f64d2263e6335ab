package com.ixlador.emaonline;

public final class BuildConfig {
}
