/*
 * Keeps five scene type codes, 1 to 5, in a private companion, so only SceneType itself can read
 * them.
 */
package com.lemon.yoka.view.ItemListView

internal class SceneType {

    private companion object {

        private const val SCENE_TYPE_1 = 1

        private const val SCENE_TYPE_2 = 2

        private const val SCENE_TYPE_3 = 3

        private const val SCENE_TYPE_4 = 4

        private const val SCENE_TYPE_5 = 5
    }
}
