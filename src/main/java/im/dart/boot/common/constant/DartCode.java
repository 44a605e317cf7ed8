/*
 * Defines error codes as enum constants, each able to build an unchecked exception that carries
 * the code. Handlers can then branch on the code instead of parsing the message.
 */
package im.dart.boot.common.constant;

public enum DartCode {

    RECEIVED_DATA_EMPTY;

    public DartException exception(String message) {
        return new DartException(this, message);
    }

    public static class DartException extends RuntimeException {

        private final DartCode code;

        public DartException(DartCode code, String message) {
            super(message);
            this.code = code;
        }

        public DartCode getCode() {
            return code;
        }

    }

}
