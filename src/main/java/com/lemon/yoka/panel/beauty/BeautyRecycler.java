/*
 * Holds per-key queues of integer ids in a SparseArray, plus a FIFO of pending slot and generation
 * pairs.
 */
package com.lemon.yoka.panel.beauty;

import android.util.SparseArray;

import java.util.LinkedList;
import java.util.Queue;

public class BeautyRecycler {

    class PendingItem {
        int slot;
        int generation;
    }

    SparseArray<Queue<Integer>> idQueues = new SparseArray<>();
    Queue<PendingItem> freeItems = new LinkedList<>();

    BeautyRecycler() {

    }

    void clear() {
    }
}
