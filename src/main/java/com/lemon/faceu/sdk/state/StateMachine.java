package com.lemon.faceu.sdk.state;

import java.util.HashMap;
import java.util.Map;

/**
 * A state and its transition rules: addRule(state, action, newState) says that action, done in
 * state, moves to newState. doAction follows the rule for the current state; an action with no
 * rule there leaves the state as it is.
 */
public class StateMachine {
    private final Map<Long, Integer> rules = new HashMap<>();
    private int state;

    public void addRule(int fromState, int action, int toState) {
        rules.put(key(fromState, action), toState);
    }

    public boolean hasRule(int fromState, int action) {
        return rules.containsKey(key(fromState, action));
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void doAction(int action) {
        Integer next = rules.get(key(state, action));
        if (next != null) {
            state = next;
        }
    }

    private static long key(int fromState, int action) {
        return ((long) fromState << 32) | (action & 0xffffffffL);
    }
}
