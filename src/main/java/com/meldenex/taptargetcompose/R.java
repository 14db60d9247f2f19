package com.meldenex.taptargetcompose;

public final class R {
    private R() {}
}
