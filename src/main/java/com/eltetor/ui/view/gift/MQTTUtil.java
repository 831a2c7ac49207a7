package com.eltetor.ui.view.gift;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eltetor.common.Common;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a live room's gift messages to the backend's gift topic, one at a time in the order
 * given. The payload goes to {@code <REQUEST_URL>/live/gift}, the address where the backend
 * takes the gift messages (it settles the gift and announces it in the room's chat group).
 * After each message the callback hears {@code deliveryComplete}, or {@code connectionLost}
 * when it could not be delivered, and the owner's handler gets message 103 with arg1 1
 * (sending allowed again) or 0.
 */
public class MQTTUtil {

    /** Delivery events, as the MQTT client reports them; called on the main thread. */
    public interface CallBack {
        void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken);

        void connectionLost(Throwable throwable);

        void messageArrived(String topic, MqttMessage mqttMessage);
    }

    /** The owner's handler message telling whether gifts may be sent again. */
    public static final int SEND_STATE = 103;
    private static final String TOPIC = Common.REQUEST_URL + "/live/gift";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private ExecutorService sender = Executors.newSingleThreadExecutor();
    private CallBack callBack;
    private Handler owner;

    private MQTTUtil(CallBack callBack, Handler owner) {
        this.callBack = callBack;
        this.owner = owner;
    }

    /** A sender for one live screen. */
    public static MQTTUtil getInstens(CallBack callBack, Handler handler) {
        return new MQTTUtil(callBack, handler);
    }

    /** Queues one message (the gift's JSON). */
    public void sendMessage(final String payload) {
        if (sender == null) {
            return;
        }
        sender.execute(() -> {
            boolean ok;
            Throwable error = null;
            try (Response response = client.newCall(new Request.Builder().url(TOPIC)
                    .post(RequestBody.create(JSON, payload)).build()).execute()) {
                ok = response.isSuccessful();
                if (!ok) {
                    error = new IOException("HTTP " + response.code());
                }
            } catch (IOException e) {
                ok = false;
                error = e;
            }
            final boolean delivered = ok;
            final Throwable lost = error;
            main.post(() -> {
                if (callBack != null) {
                    if (delivered) {
                        callBack.deliveryComplete(null);
                    } else {
                        callBack.connectionLost(lost);
                    }
                }
                if (owner != null) {
                    Message m = owner.obtainMessage(SEND_STATE);
                    m.arg1 = delivered ? 1 : 0;
                    owner.sendMessage(m);
                }
            });
        });
    }

    /** Stops sending; queued messages are dropped. */
    public void quit() {
        if (sender != null) {
            sender.shutdownNow();
            sender = null;
        }
    }

    /** Forgets the callback and the handler. */
    public void clear() {
        callBack = null;
        owner = null;
    }
}
