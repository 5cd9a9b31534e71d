package com.priridex.xcel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priridex.xcel.R;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.utils.ConversionManager;
import com.priridex.xcel.utils.DataManager;

import java.util.List;

/**
 * Home's account cards: the account in use with its balance and today's spending, and a null
 * entry shown as the "add an account" card. Taps hand the entry (null for that card) to the listener.
 */
public class AccountCardsAdapter extends RecyclerView.Adapter<AccountCardsAdapter.ViewHolder> {

    public interface AccountClickListener {
        void onAccountClicked(UserResponse item, int position);
    }

    private final List<UserResponse> accounts;
    private final Context context;
    private final AccountClickListener listener;
    private String balance = "";
    private String spent = "0.00";

    public AccountCardsAdapter(List<UserResponse> accounts, Context context, AccountClickListener listener) {
        this.accounts = accounts;
        this.context = context;
        this.listener = listener;
    }

    /** The account in use, after a switch. */
    public void setUser(UserResponse user) {
        accounts.set(0, user);
        notifyDataSetChanged();
    }

    public void setBalance(String balance) {
        this.balance = balance;
        notifyDataSetChanged();
    }

    public void setSpentData(String spent) {
        this.spent = spent;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_account_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UserResponse account = accounts.get(position);
        boolean add = account == null;
        holder.number.setVisibility(add ? View.GONE : View.VISIBLE);
        holder.balance.setVisibility(add ? View.GONE : View.VISIBLE);
        holder.spent.setVisibility(add ? View.GONE : View.VISIBLE);
        if (add) {
            holder.name.setText(R.string.home_add_account);
        } else {
            Country country = new DataManager(context).getCountryByCode(account.getCountry());
            ConversionManager conversionManager = new ConversionManager(context);
            holder.name.setText(account.getName());
            holder.number.setText(account.getMobileNumber());
            holder.balance.setText(balance.isEmpty() ? "" : conversionManager.spanCurrency(country.getCurrencySymbol(), balance));
            holder.spent.setText(context.getString(R.string.home_spent_today,
                    country.getCurrencySymbol() + conversionManager.currencyFormatter(spent)));
        }
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) listener.onAccountClicked(accounts.get(pos), pos);
        });
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView number;
        final TextView balance;
        final TextView spent;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.account_card_name);
            number = view.findViewById(R.id.account_card_number);
            balance = view.findViewById(R.id.account_card_balance);
            spent = view.findViewById(R.id.account_card_spent);
        }
    }
}
