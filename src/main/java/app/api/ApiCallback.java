package app.api;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Base of the app's Retrofit callbacks. Subclasses handle the response; a failure is only logged
 * unless a subclass overrides onFailure.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    public static final String TAG = ApiCallback.class.getSimpleName();

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e(TAG, "request failed ", t);
    }
}
