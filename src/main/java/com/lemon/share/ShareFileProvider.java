package com.lemon.share;

import android.support.v4.content.FileProvider;

/**
 * The FileProvider of the authority ShareUtils shares files through ("<package>.provider"). A class
 * of its own, so that the manifest can declare it beside other FileProviders of the app.
 */
public class ShareFileProvider extends FileProvider {
}
