/*
 * Private helpers that test a class's runtime-visible annotations and build instances by
 * reflection, through either a no-argument constructor or a one-argument constructor matched to
 * the argument's reified type. Every creation helper wraps its reflection in runCatching, so a
 * missing class or constructor, or an exception thrown during construction, yields null instead of
 * propagating.
 */
package com.lemon.ltcommon.permission

class RenderView {
    companion object {

        /**
         * Checks the type argument Receiver, while hasAnnotation below checks the runtime class of
         * the object it is called on.
         */
        private inline fun <reified Receiver, reified A : Annotation> isAnnotation() =
            Receiver::class.java.annotations.any {
                it is A
            }

        private inline fun <reified A : Annotation> Any.hasAnnotation() =
            this::class.java.annotations.any {
                it is A
            }


        private inline fun <reified Receiver, reified A : Annotation> findFirstAnnotation() =
            Receiver::class.java.annotations.firstOrNull {
                it is A
            } as? A


        private inline fun <reified A : Annotation> Any.findAnnotationOf() =
            this::class.java.annotations.firstOrNull {
                it is A
            } as? A


        private inline fun <reified A: Any> newInstanceByName(name: String) = runCatching {
            Class.forName(name).newInstance() as? A
        }.getOrElse {
            null
        }


        /**
         * The constructor is looked up by B's exact class, so a constructor whose parameter is
         * only a supertype of arg is not found and null results.
         */
        private inline fun <reified A: Any, reified B: Any> newInstanceByName(name: String, arg: B) = runCatching {
            Class.forName(name).getDeclaredConstructor(
                B::class.java
            ).newInstance(arg)  as? A
        }.getOrElse {
            null
        }


        private inline fun <reified A: Any> newInstance() = runCatching {
            A::class.java.newInstance()
        }.getOrElse {
            null
        }

        // 根据clazz 创建实例
        private fun <A : Any> newInstance(clazz: Class<A>): A? {
            return runCatching {
                clazz.newInstance()
            }.getOrElse {
               null
            }
        }



        private inline fun <A: Any ,reified  B: Any> newInstanceByClass(clazz: Class<A>, arg: B): A? = runCatching {
            clazz
                .getDeclaredConstructor(
                    B::class.java
                ).newInstance(arg)
        }.getOrElse {
            null
        }

    }
}
