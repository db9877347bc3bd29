/*
 * Groups empty nested classes named after Android resource types, none of which has fields or
 * methods. Every class here, outer and nested, has only a private constructor, so none can be
 * instantiated from outside.
 */
package com.cloud.hisavana.net;

public final class ResourceIds {
    private ResourceIds() {}

    /**
     * Like every other nested class here, it holds nothing but its private constructor.
     */
    public static final class anim {
        private anim() {}
    }

    public static final class animator {
        private animator() {}
    }

    public static final class attr {
        private attr() {}
    }

    public static final class bool {
        private bool() {}
    }

    public static final class color {
        private color() {}
    }

    public static final class dimen {
        private dimen() {}
    }

    public static final class drawable {
        private drawable() {}
    }

    public static final class id {
        private id() {}
    }

    public static final class integer {
        private integer() {}
    }

    public static final class interpolator {
        private interpolator() {}
    }

    public static final class layout {
        private layout() {}
    }

    public static final class raw {
        private raw() {}
    }

    public static final class string {
        private string() {}
    }

    public static final class style {
        private style() {}
    }

    public static final class styleable {
        private styleable() {}
    }
}
