package cysator.jallelia.com.secondcanvaslibrary.constantes;

public class Enumeraciones {

    public enum Tienda {
        GooglePlay
    }

    /**
     * Orientation forced on a view. The int is the one that VisorEnlaceFragment.newInstance takes.
     */
    public enum TipoOrientacion {
        ForzadoHorizontal(1),
        ForzadoVertical(2);

        private final int value;

        TipoOrientacion(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns null for a value that forces nothing.
         */
        public static TipoOrientacion fromValue(int value) {
            for (TipoOrientacion tipo : values()) {
                if (tipo.value == value) {
                    return tipo;
                }
            }
            return null;
        }
    }
}
