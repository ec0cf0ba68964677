/*
 * Defines a fixed 9-byte frame for talking to the lamp over Bluetooth: header, device, type, type
 * content, four reserved codes and tail, in that order. setCommand packs the field values into a
 * frame, and isMessageValid checks the framing bytes of incoming frames. Verification produces a
 * pair of related random bytes, and the second value can be read only after the first has been
 * generated.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.lampcontrol;

public class BluetoothCommunicationProtocol {


    // Integral body length of bytes that exchanges between device and flexible lamp via Bluetooth communication.
    public static final int MAX_BYTES_EXCHANGE = 9;

    public static class Identification {
        public static final int HEADER = 0x0D;
        public static final int TAIL = 0x0E;
    }

    public static class Device {
        public static final int SOUND_BOX_LANG_QIN = 3;
    }

    /**
     * These values go in byte 2 of a frame.
     */
    public static class Type {
        public static final int VERIFICATION = 0x01;
        public static final int INQUIRY = 0x02;
        public static final int CONTROL = 0x03;
        public static final int FEEDBACK = 0x04;
    }

    public static class Inquiry {
        public static final int LAMP_STATUS = 0x01;
    }

    public static class Control {
        public static final int LAMP_STATUS = 0x01;
    }

    public static class Feedback {
        public static final int LAMP_STATUS = 0x01;
    }


    // Skip the indicator that indicates what kind of inquiry, set on 0.
    public static class TypeContent {
        public static final int DEFAULT = 0x00;
    }


    // Reserve fields, set 0.
    public static class CodeA {
        public static final int DEFAULT = 0x00;
    }

    public static class CodeB {
        public static final int DEFAULT = 0x00;
    }

    public static class CodeC {
        public static final int DEFAULT = 0x00;
    }

    public static class CodeD {
        public static final int DEFAULT = 0x00;
    }



    // Check whether the incoming message from flexible lamp valid or not.
    public static boolean isMessageValid(byte[] incomingMessage) {
        // The null and length checks run first, so the indexed reads below never go out of bounds.
        if (incomingMessage != null && incomingMessage.length == MAX_BYTES_EXCHANGE &&
                incomingMessage[0] == (byte) Identification.HEADER &&
                incomingMessage[8] == (byte) Identification.TAIL &&
                incomingMessage[1] == Device.SOUND_BOX_LANG_QIN) {
            return true;
        }

        return false;
    }

    /**
     * Each argument is cast to a byte, which keeps only its low 8 bits; for example 0x1FF is
     * stored as 0xFF.
     */
    public static byte[] setCommand(int header, int device, int type, int typeContent, int codeA, int codeB, int codeC, int codeD, int tail) {

        byte[] command = new byte[BluetoothCommunicationProtocol.MAX_BYTES_EXCHANGE];
        command[0] = (byte) header;
        command[1] = (byte) device;
        command[2] = (byte) type;
        command[3] = (byte) typeContent;
        command[4] = (byte) codeA;
        command[5] = (byte) codeB;
        command[6] = (byte) codeC;
        command[7] = (byte) codeD;
        command[8] = (byte) tail;

        return command;
    }



    /**
     * Reads the byte as unsigned; for example (byte) 0xF0 is -16 as a Java byte, and masking gives
     * 240.
     */
    public static int convertByte2Int(byte incomingByte) {
        return incomingByte & 0xFF;
    }



    public static class Verification {

        public static final int RESET = 0x00;
        public static final int FIRST = 0x01;
        public static final int SECOND = 0x02;
        public static final int THIRD = 0x03;
        public static final int FOURTH = 0x04;

        /**
         * These are static, so all callers share one pair of values.
         */
        private static byte sRamdomNumberLocal;
        private static byte sRamdomNumberRemote;


        public static byte getRamdomNumberLocal() {

            // Math.random() is in [0, 1), so the value here is 0 to 63.
            sRamdomNumberLocal = (byte) ((Math.random() * 64));
            // Adding 64 gives 64 to 127, which still fits in a signed byte.
            sRamdomNumberRemote = (byte) (sRamdomNumberLocal + 64);

            // Shift binds tighter than XOR. For example, local 10 gives remote 74, 74 >> 1 is 37,
            // and 37 ^ 10 is 47.
            sRamdomNumberLocal = (byte) (sRamdomNumberRemote >> 1 ^ sRamdomNumberLocal);

            return sRamdomNumberLocal;

        }

        /**
         * Returns the remote value stored by the last getRamdomNumberLocal call, or 0 if that
         * method has not been called yet.
         */
        public static byte getRamdomNumberRemote() {

            return sRamdomNumberRemote;

        }

    }


}
