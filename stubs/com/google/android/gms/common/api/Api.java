/*
 * Stand-in for the Play services class of the same name: here only a token naming an API that
 * GoogleApiClient.Builder.addApi accepts.
 */
package com.google.android.gms.common.api;

public final class Api<O> {
}
