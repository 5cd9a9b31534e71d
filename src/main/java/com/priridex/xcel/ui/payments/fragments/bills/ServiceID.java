/*
 * Collects the customer or service identifier for a bill payment, plus a product type when the
 * merchant has categories, then passes the updated Payment to SelectProduct. newInstance packs the
 * merchant, type, payment and reference label into the arguments Bundle, and onCreate reads them
 * back. onViewCreated binds the views and sets up the labels and the category dropdown, and
 * onContinue checks the input before navigating. The Payment object is shared state: the dropdown
 * listener writes its meter type and onContinue writes its service id. So when categories exist,
 * the user must pick one before Continue succeeds.
 */
package com.priridex.xcel.ui.payments.fragments.bills;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.models.requests.Payment;
import com.priridex.xcel.models.responses.Merchant;
import com.priridex.xcel.ui.components.DropDown;

import java.util.ArrayList;
import java.util.List;

public class ServiceID extends Fragment {
    private static final String ARG_MERCHANT = "merchant";
    private static final String ARG_TYPE = "type";
    private static final String ARG_PAYMENT = "payment";
    private static final String ARG_REF_NAME = "ref_name";
    public static final String TAG = "frag_service_id";
    @BindView(R.id.customer_id)
    AppCompatEditText customer_id;
    @BindView(R.id.category_selector)
    DropDown category_selector;

    @BindView(R.id.customer_id_text)
    AppCompatTextView customer_id_text;

    /**
     * Label naming the identifier the user must enter; when null, "Service ID" is used instead.
     */
    private String p_ref_name;
    private Merchant merchant;
    private String type;

    private Payment payment;

    public ServiceID() {
        // Required empty public constructor
    }

    /**
     * Values travel in the Bundle so that a fragment rebuilt by the system through the empty
     * constructor gets them back in onCreate.
     */
    public static ServiceID newInstance(Merchant merchant, String type, Payment payment, String ref_name) {
        ServiceID fragment = new ServiceID();
        Bundle args = new Bundle();
        args.putParcelable(ARG_MERCHANT, merchant);
        args.putString(ARG_TYPE, type);
        args.putString(ARG_REF_NAME, ref_name);
        args.putParcelable(ARG_PAYMENT, payment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
             merchant = getArguments().getParcelable(ARG_MERCHANT);
             type = getArguments().getString(ARG_TYPE);
             p_ref_name = getArguments().getString(ARG_REF_NAME);
            payment = getArguments().getParcelable(ARG_PAYMENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_service_id, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);

        // With a reference name, the caption uses the formatted string but the hint shows the bare
        // name; without one, both use the formatted string built around "Service ID".
        if (p_ref_name == null) {
            customer_id_text.setText(getString(R.string.enter_service_customer_id, "Service ID"));
            customer_id.setHint(getString(R.string.enter_service_customer_id, "Service ID"));
        }
        else{
            customer_id_text.setText(getString(R.string.enter_service_customer_id, p_ref_name));
            customer_id.setHint(p_ref_name);
        }

        // An empty category list hides the dropdown, and onContinue then skips the product type
        // check because it tests the same condition.
        if (merchant.getCategories().size() > 0){
            category_selector.setVisibility(View.VISIBLE);
            setCategoryList(merchant.getCategories());
        }else{
            category_selector.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.customer_id_continue)
    void onContinue(){
        if (merchant.getCategories().size() > 0){
            // Meter type is set only by the dropdown listener, so null or empty means no product
            // type has been picked yet.
            if (payment.getMeter_type()==null||payment.getMeter_type().isEmpty()){
                Toast.makeText(getContext(), getString(R.string.select_product_type), Toast.LENGTH_LONG).show();
                return;
            }
        }


        Editable idEditable = customer_id.getText();
        // If getText returns null, the tap does nothing and shows no message.
        if (idEditable != null) {
            String serviceId = idEditable.toString();
            // Only a zero-length string is rejected; input made only of spaces passes and is
            // stored as typed.
            if (serviceId.isEmpty()){
                Toast.makeText(getContext(), R.string.provide_service_number, Toast.LENGTH_LONG).show();
            }else{
                payment.setService_id(serviceId);
                navigate(SelectProduct.newInstance(type, payment),"frag_select_product");
            }
        }
    }


    private void setCategoryList(List<Merchant.Category> categories){
        List<DropDown.DropdownItem<String>> items = new ArrayList<>();
        // Each category becomes an item that shows its name and carries its id; the listener
        // copies that id into the payment's meter type.
        for (Merchant.Category category: categories) {
            DropDown.DropdownItem<String> item = new DropDown.DropdownItem<>();
            item.setDisplay(category.getCategory());
            item.set_data(category.getCategory_id());
            items.add(item);
        }
        category_selector.setDialogTitle("Product Type");
        category_selector.setData(items);
        category_selector.setPlaceholder("Select Product Type");
        category_selector.setItemClickedListener((item, position) -> payment.setMeter_type(item.get_data()));
    }
    /**
     * Replaces the payments container and adds to the back stack, so Back returns to this screen;
     * it calls getActivity directly, so the fragment must be attached.
     */
    private void navigate(Fragment fragment, String tag) {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left,R.anim.slide_out_right)
                .replace(R.id.payments_fragment_container, fragment, tag)
                .addToBackStack(null)
                .commit();
    }
}
