/*
 * Contract for supplying and clearing a cached Play for the main page.
 */
package com.lemon.yoka.mainpage;

import com.lemon.faceu.common.storage.advert.Play;

public interface MainPageProvider {

    Play getCache();

    void clearCache();
}
