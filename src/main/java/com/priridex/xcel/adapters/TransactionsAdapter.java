package com.priridex.xcel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.priridex.xcel.R;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.Transaction;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.utils.ConversionManager;
import com.priridex.xcel.utils.DataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The transaction history of the account in use: a date row for each day, then that day's
 * transactions with the other party, the description and the amount, "-" when the account paid.
 * The filter "debit" keeps what the account paid, "credits" what it received, "all" everything;
 * it stays in force when new data comes. Taps on a transaction hand it to the listener.
 */
public class TransactionsAdapter extends RecyclerView.Adapter<TransactionsAdapter.ViewHolder> {

    public interface TransactionClickListener {
        void onTransactionClicked(Transaction.TransactionItem item);
    }

    private static final int DAY = 0;
    private static final int ITEM = 1;

    private final Context context;
    private final TransactionClickListener listener;
    /** A day ("yyyy-MM-dd") or a Transaction.TransactionItem. */
    private final List<Object> rows = new ArrayList<>();
    private String filter = "all";
    private UserResponse user;

    public TransactionsAdapter(Context context, List<Transaction> transactions, TransactionClickListener listener) {
        this.context = context;
        this.listener = listener;
        setData(transactions);
    }

    public void setData(List<Transaction> transactions) {
        setData(transactions, filter);
    }

    public void setData(List<Transaction> transactions, String filter) {
        this.filter = filter;
        user = new DataManager(context).getUserCredentials();
        rows.clear();
        for (Transaction day : transactions) {
            boolean dated = false;
            for (Transaction.TransactionItem item : day.getTransactions()) {
                boolean debit = isDebit(item);
                if (filter.equals("debit") && !debit || filter.equals("credits") && debit) continue;
                if (!dated) rows.add(day.get_id().split("T")[0]);
                dated = true;
                rows.add(item);
            }
        }
        notifyDataSetChanged();
    }

    private boolean isDebit(Transaction.TransactionItem item) {
        String source = item.getSrc_account();
        return source != null && (source.equals(user.getMobileNumber()) || source.equals(user.getAccount_no()));
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof String ? DAY : ITEM;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(
                viewType == DAY ? R.layout.item_transaction_day : R.layout.item_transaction, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof String) {
            ((TextView) holder.itemView).setText((String) row);
            return;
        }
        Transaction.TransactionItem item = (Transaction.TransactionItem) row;
        boolean debit = isDebit(item);
        Country country = new DataManager(context).getCountryByCode(user.getCountry());
        holder.name.setText(debit ? party(item.getDes_first_name(), item.getDes_last_name(), item.getDes_account())
                : party(item.getSrc_first_name(), item.getSrc_last_name(), item.getSrc_account()));
        holder.description.setText(item.getDescription());
        holder.amount.setText((debit ? "-" : "") + country.getCurrencySymbol() + new ConversionManager(context)
                .currencyFormatter(debit ? item.getSrc_amount_paid() : item.getDes_amount_paid()));
        holder.amount.setTextColor(ContextCompat.getColor(context, debit ? R.color.home_debit : R.color.colorSuccess));
        holder.itemView.setOnClickListener(v -> listener.onTransactionClicked(item));
    }

    private static String party(String firstName, String lastName, String account) {
        String name = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
        return name.isEmpty() ? account : name;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView description;
        final TextView amount;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.transaction_name);
            description = view.findViewById(R.id.transaction_description);
            amount = view.findViewById(R.id.transaction_amount);
        }
    }
}
