/*
 * Displays a list of picked images as rows, each with a remove control. Each row loads from its
 * item's server path through Glide when that path is non-empty, otherwise from its local path.
 * Tapping remove deletes the item from the list and redraws every row.
 */
package britevio.in.tworingz.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import britevio.in.tworingz.Model.image_handler_response_model;
import britevio.in.tworingz.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ViewHolder> {

    /**
     * Same list object the caller passed in, not a copy, so removals made here also change the
     * caller's list.
     */
    private final ArrayList<image_handler_response_model> data;

    public ImagesAdapter(ArrayList<image_handler_response_model> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_image_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null or empty server path falls back to the local path, so items that only have a
        // local path still show.
        if (data.get(position).getServerPath() != null && data.get(position).getServerPath().length() > 0) {
            Glide.with(holder.image.getContext()).load(data.get(position).getServerPath()).into(holder.image);
        } else {
            holder.image.setImageURI(data.get(position).getLocalPath());
        }

        // The listener captures this bind's position; notifyDataSetChanged rebinds all rows, so
        // each row gets a fresh listener for its new index.
        holder.removeImage.setOnClickListener(v->{
            data.remove(position);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image, removeImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.selected_image);
            removeImage = itemView.findViewById(R.id.remove_image);
        }
    }
}
