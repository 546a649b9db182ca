// Stand-in for Lancet (me.ele:lancet-base, not served). Inside a woven hook, Origin's calls run the
// original method that the hook replaced. No weaver runs in this build, so a hook is only reached by a
// direct call, which has no original to run: each call says so.
package me.ele.lancet.base;

public class Origin {
    public static Object call() {
        throw notWoven();
    }

    public static Object callThrowOne() throws Throwable {
        throw notWoven();
    }

    public static void callVoid() {
        throw notWoven();
    }

    public static void callVoidThrowOne() throws Throwable {
        throw notWoven();
    }

    private static UnsupportedOperationException notWoven() {
        return new UnsupportedOperationException("Lancet hook called directly: no original call was woven in");
    }
}
