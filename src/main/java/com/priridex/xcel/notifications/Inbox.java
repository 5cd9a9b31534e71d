package com.priridex.xcel.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.priridex.xcel.R;
import com.priridex.xcel.models.Notification;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.ui.components.CustomActionBar;
import com.priridex.xcel.ui.payments.PaymentActivity;
import com.priridex.xcel.utils.DataManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in wallet's notifications up to today, newest first; a tap opens NotificationDetailsNew,
 * or for a POS payment request ("pos") the payment's confirmation.
 */
public class Inbox extends AppCompatActivity {

    private ListView list;
    private TextView empty;
    private ProgressBar loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        CustomActionBar actionBar = findViewById(R.id.custom_action_bar);
        actionBar.bind(this);
        actionBar.setTitle(R.string.inbox_title);
        list = findViewById(R.id.notifications);
        empty = findViewById(R.id.notifications_empty);
        loader = findViewById(R.id.loader);

        String wallet = new DataManager(this).getUserCredentials().getMobileNumber();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        new MerchantApi(this).getNotifications(wallet, today).enqueue(new Callback<BaseModel<List<Notification>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<Notification>>> call, Response<BaseModel<List<Notification>>> response) {
                loader.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    show(response.body().getData());
                } else {
                    new AppSuccessErrorDialog(Inbox.this, "error", ErrorUtils.parseError(response).getErrors()).showDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<Notification>>> call, Throwable t) {
                loader.setVisibility(View.GONE);
                new AppSuccessErrorDialog(Inbox.this, "error", getString(R.string.request_error)).showDialog();
            }
        });
    }

    private void show(List<Notification> notifications) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Notification n : notifications) {
            Map<String, String> row = new HashMap<>();
            row.put("title", n.getTitle());
            row.put("message", n.getMessage());
            rows.add(row);
        }
        empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "message"}, new int[]{android.R.id.text1, android.R.id.text2}));
        list.setOnItemClickListener((parent, view, position, id) -> startActivity("pos".equals(notifications.get(position).getType())
                ? new Intent(this, PaymentActivity.class).putExtra(PaymentActivity.TAG, PaymentActivity.POS_TAG)
                : new Intent(this, NotificationDetailsNew.class).putExtra(NotificationDetailsNew.NOTIFICATION_TAG, notifications.get(position))));
    }
}
