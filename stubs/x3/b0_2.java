// Stands in for ExoPlayer 2's PlayerMessage (x3.b0_2), not served here. Only message type 4
// (C.MSG_SET_SCALING_MODE) to a video renderer does anything: it sets the video scaling mode.
package x3;

public class b0_2 {
    public final g0_2 player;
    public final d0_2 target;
    public int type;
    public Object payload;

    public b0_2(g0_2 player, d0_2 target) {
        this.player = player;
        this.target = target;
    }

    /** setType. */
    public b0_2 e(int messageType) {
        type = messageType;
        return this;
    }

    /** setPayload. */
    public b0_2 d(Object value) {
        payload = value;
        return this;
    }

    /** send. */
    public b0_2 c() {
        if (type == 4 && target.v() == 2 && payload instanceof Integer) {
            player.setVideoScalingMode((Integer) payload);
        }
        return this;
    }
}
