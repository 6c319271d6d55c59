/*
 * Lists billing products as rows, each showing the product's one-time purchase price and a buy
 * button. The constructor supplies the product list and a click callback. Each row's button
 * reports its adapter position through the callback, and the caller maps that position to the
 * product in its own list.
 */
package britevio.in.tworingz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import britevio.in.tworingz.R;

import com.android.billingclient.api.ProductDetails;
import com.google.android.material.button.MaterialButton;

import java.util.List;
import java.util.Objects;

public class PurchaseAdapter extends RecyclerView.Adapter<PurchaseAdapter.BuyViewHolder> {
    String TAG = "TestINAPP";
    List<ProductDetails> productDetailsList;
    Context context;
    /**
     * Receives the adapter position of the tapped buy button.
     */
    RecycleViewInterface recycleViewInterface;

    public PurchaseAdapter(Context context, List<ProductDetails> productDetailsList, RecycleViewInterface recycleViewInterface) {
        this.productDetailsList = productDetailsList;
        this.context = context;
        this.recycleViewInterface = recycleViewInterface;
    }

    @NonNull
    @Override
    public BuyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.buy_suscription_layout, parent, false);
        return new BuyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BuyViewHolder holder, int position) {
        ProductDetails temp = productDetailsList.get(position);
        // requireNonNull throws NullPointerException if a product has no one-time purchase offer,
        // such as a subscription product, so the list must hold only in-app products.
        holder.subs_price.setText(Objects.requireNonNull(temp.getOneTimePurchaseOfferDetails()).getFormattedPrice());

    }

    @Override
    public int getItemCount() {
        return productDetailsList.size();
    }

    public class BuyViewHolder extends RecyclerView.ViewHolder {
        TextView subs_title, subs_price;
        MaterialButton subscription_btn;

        public BuyViewHolder(@NonNull View itemView) {
            super(itemView);
            subs_price = itemView.findViewById(R.id.subs_price);
            subscription_btn = itemView.findViewById(R.id.subscription_btn);

            // The listener is set once per holder and reads the position at tap time. The inner
            // class reaches the outer callback field. getAdapterPosition can return
            // RecyclerView.NO_POSITION (-1) while the row is being removed.
            subscription_btn.setOnClickListener(v -> recycleViewInterface.onItemClick(getAdapterPosition()));

        }

    }

}
