package zoo.zzoomin.supervib;

/**
 * Automatically-generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Holds the package-scoped C2D_MESSAGE permission name as a string constant.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="zoo.zzoomin.supervib.permission.C2D_MESSAGE";
    }
}
