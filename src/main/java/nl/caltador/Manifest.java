package nl.caltador;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Permission string derived from the package name; senders and receivers must match it
     * exactly.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="nl.caltador.permission.C2D_MESSAGE";
    }
}
