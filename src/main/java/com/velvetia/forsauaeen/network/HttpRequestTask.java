/*
 * Performs one HTTP request off the main thread and reports progress to a Handler. start records
 * the request and hands the task to RequestQueue, which later calls run on a new thread. run posts
 * what 0 when it begins, then what 2 with the text body or a Bitmap, or what 1 with the exception.
 * Last, it tells the queue that the slot is free.
 */
package com.velvetia.forsauaeen.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequestTask implements Runnable {
    /**
     * 0 is GET, 1 is POST, 4 is an image download; run branches on these codes.
     */
    private int requestType;
    private String url = "";
    private String response = "";
    private Handler handler;
    private Uri.Builder query;

    public HttpRequestTask(Handler h) {
        handler = h;
    }

    public void start(int type, String u, Uri.Builder q) {
        requestType = type;
        url = u;
        query = q;
        // The request runs later, once the queue has a free slot, so the fields are set before
        // enqueueing.
        RequestQueue.getInstance().enqueue(this);
    }

    public void loadBitmap(String u) {
        start(4, u, null);
    }

    public void post(String u, Uri.Builder data) {
        start(1, u, data);
    }

    public void get(String u) {
        start(0, u, null);
    }

    @Override
    public void run() {
        Looper.prepare();
        Message m = Message.obtain(handler, 0);
        handler.sendMessage(m);
        try {
            Log.d("mai url ", url);
            URL url2 = new URL(url);
            if (requestType == 0) {
                HttpURLConnection connection = (HttpURLConnection) url2.openConnection();
                BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String tmp;
                while ((tmp = rd.readLine()) != null)
                    response += tmp;
                rd.close();
                connection.disconnect();
            } else if (requestType == 1) {
                HttpURLConnection con = (HttpURLConnection) url2.openConnection();

                con.setReadTimeout(10000);
                con.setConnectTimeout(15000);
                con.setRequestMethod("POST");
                con.setDoInput(true);
                con.setDoOutput(true);
                // The builder's encoded query becomes the form body, written as UTF-8.
                String query = this.query.build().getEncodedQuery();
                OutputStream os = con.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                con.connect();
                BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String tmp;
                while ((tmp = rd.readLine()) != null)
                    response += tmp;
                rd.close();
                con.disconnect();
            } else if (requestType == 4) {

                HttpURLConnection connection = (HttpURLConnection) url2.openConnection();
                connection.setDoInput(true);
                connection.connect();
                // decodeStream gives null for data it cannot decode, and that null is still sent
                // as the result.
                Bitmap image = BitmapFactory.decodeStream(connection.getInputStream());
                connection.disconnect();
                Message m1 = Message.obtain(handler, 2, image);
                handler.sendMessage(m1);
            }

            // Types 0 to 3 send the text body, while type 4 has already sent its Bitmap. A type of
            // 2 or 3 matches no branch and sends the empty body.
            if (requestType < 4) {
                m = Message.obtain(handler, 2, response);
                handler.sendMessage(m);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, such as a malformed URL or an error status that makes getInputStream
            // throw, is sent as what 1 with the exception.
            m = Message.obtain(handler, 1, ex);
            handler.sendMessage(m);
        }
        // Runs on success and failure alike, so the queue can start the next waiting task.
        RequestQueue.getInstance().onTaskFinished(this);
        // Quitting before loop lets loop return at once instead of blocking, so the thread can
        // end.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
