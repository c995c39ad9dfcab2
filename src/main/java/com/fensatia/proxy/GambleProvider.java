package com.fensatia.proxy;

import android.support.v4.content.FileProvider;

/**
 * Gamble的FileProvider
 *
 * @see android.support.v4.content.FileProvider
 */

public class GambleProvider extends FileProvider {
}
