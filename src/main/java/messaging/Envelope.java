/*
 * Immutable wrapper around one Payload, built through Builder and turned into bytes by
 * toByteArray.
 */
package messaging;

import proto.ProtoField;

import com.google.firebase.messaging.n0_2;

public final class Envelope {
    private final Payload message;

    Envelope(Payload message) {
        this.message = message;
    }

    public static Builder builder() {
        return new Builder();
    }


    /**
     * Marked as field tag 1; null when the builder never set a message.
     */
    @ProtoField(tag = 1)
    public Payload getMessage() {
        return this.message;
    }

    public static final class Builder {
        private Payload message = null;

        Builder() {
        }

        public Envelope build() {
            return new Envelope(message);
        }

        public Builder setMessage(Payload message) {
            this.message = message;
            return this;
        }
    }

    /**
     * The bytes come from n0_2.a applied to this envelope.
     */
    public byte[] toByteArray() {
        return n0_2.a(this);
    }

    private static final Envelope DEFAULT = new Builder().build();
}
