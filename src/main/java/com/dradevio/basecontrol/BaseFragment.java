/*
 * Abstract base for fragments that, in onCreate, captures the host activity and builds a Retrofit
 * network interface and a database helper, then offers progress, toast, keyboard and
 * table-clearing helpers. Its two network helpers enqueue Retrofit calls and pass the body or the
 * failure text to the subclass's onResponseListener or onErrorListener along with the request
 * code.
 */
package com.dradevio.basecontrol;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dradevio.customview.CustomToast;
import com.dradevio.database.DBOperation;
import com.dradevio.model.HomeResponseModel;
import com.dradevio.network.NetworkClient;
import com.dradevio.network.NetworkInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseFragment extends Fragment {
    private NetworkInterface mNetworkInterface;
    public ProgressBar progressBar = null;
    /**
     * Set in onCreate from getActivity(), so it is null before then. The toast, keyboard and
     * custom-toast helpers all rely on it.
     */
    public Activity activity;
    public DBOperation mDBOperation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        mNetworkInterface = NetworkClient.getClient().create(NetworkInterface.class);
        mDBOperation = DBOperation.getInstance(activity);
    }

    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (progressBar != null) {
            // GONE also removes the bar's layout space, unlike the activity base, which uses
            // INVISIBLE.
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showToast(String msg) {
        // Skips the toast when no activity is attached. The custom toast methods below do not make
        // this check.
        if (activity != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }


    public abstract void onResponseListener(int requestCode, Object response);

    public abstract void onErrorListener(int requestCode, String msg);

    public void showCustomSuccessToast(String message) {
        CustomToast.success(activity, message, Toast.LENGTH_SHORT, true).show();
    }

    public void showCustomWarningToast(String message) {
        CustomToast.warning(activity, message, Toast.LENGTH_SHORT, true).show();
    }

    public void showCustomErrorToast(String message) {
        CustomToast.error(activity, message, Toast.LENGTH_SHORT, true).show();
    }


    /**
     * Needs activity to be non-null, that is, onCreate has run. The keyboard is closed through the
     * focused view's window token.
     */
    public void hideKeyboard() {
        // Only hide when some view has focus:
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * The response status is not checked, so a non-2xx reply reaches onResponseListener with a
     * null body, and only transport failures reach onErrorListener.
     */
    public Call<HomeResponseModel> getHomeNewsData(final int REQ_CODE, String url) {
        Call<HomeResponseModel> call = mNetworkInterface.getHomeNewsData(url);
        call.enqueue(new Callback<HomeResponseModel>() {
            @Override
            public void onResponse(Call<HomeResponseModel> call, Response<HomeResponseModel> response) {
                onResponseListener(REQ_CODE, response.body());
            }

            @Override
            public void onFailure(Call<HomeResponseModel> call, Throwable t) {
                onErrorListener(REQ_CODE, t.toString());
            }
        });
        return call;
    }

    /**
     * Follows the same pattern as getHomeNewsData.
     */
    public Call<HomeResponseModel> getNotificationResponseData(final int REQ_CODE, String url) {
        Call<HomeResponseModel> call = mNetworkInterface.getNotificationData(url);
        call.enqueue(new Callback<HomeResponseModel>() {
            @Override
            public void onResponse(Call<HomeResponseModel> call, Response<HomeResponseModel> response) {
                onResponseListener(REQ_CODE, response.body());

            }

            @Override
            public void onFailure(Call<HomeResponseModel> call, Throwable t) {
                onErrorListener(REQ_CODE, t.toString());

            }
        });
        return call;
    }

    /**
     * Does nothing when no database helper was created.
     */
    public void clearDatabaseTable(String tableName) {
        if (mDBOperation != null) {
            mDBOperation.clearTableData(tableName);
        }
    }

}
