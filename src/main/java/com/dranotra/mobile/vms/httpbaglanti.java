/*
 * Runs one HTTP GET off the UI thread and hands the response body, as a string, to onPostExecute,
 * which callers such as ServisFormu override. doInBackground opens the first URL in params, and
 * readStream collects the body on a 200 reply. Any other status or any exception leaves the result
 * as an empty string, which callers have to treat as failure.
 */
package com.dranotra.mobile.vms;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class httpbaglanti extends AsyncTask<String, String, String> {

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection urlConnection = null;
        String response="";
        try {
            URL url = new URL(params[0]);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection .setRequestMethod("GET");
            urlConnection .setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("Charset", "UTF-8");
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            // Waits at most 2000 ms to connect; a timeout lands in the catch and the result stays
            // empty.
            urlConnection.setConnectTimeout(2000);
            int responseCode = urlConnection.getResponseCode();
            if(responseCode == HttpURLConnection.HTTP_OK){
                String responseString = readStream(urlConnection.getInputStream());
                Log.v("httpbaglanti", responseString);
                    response=responseString;
            }else{
                Log.v("httpbaglanti", "Response code:"+ responseCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Disconnects whether the request succeeded or failed.
            if(urlConnection != null)
                urlConnection.disconnect();
        }
        return response;
    }
    private String readStream(InputStream in) {
        BufferedReader reader = null;
        StringBuffer response = new StringBuffer();
        try {
            // Lines are appended without their line breaks, so a body of several lines comes back
            // as one string.
            reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
            String line = "";
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            response.setLength(0); // a body cut short is no answer
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response.toString();
    }
}
