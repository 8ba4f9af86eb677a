package com.dradavik.newsdk_jrtt;

public final class R {
}
