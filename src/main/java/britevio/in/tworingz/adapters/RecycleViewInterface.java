/*
 * Callback through which a list row reports a tap by its adapter position.
 */
package britevio.in.tworingz.adapters;

public interface RecycleViewInterface {
    public void onItemClick(int position);
}
