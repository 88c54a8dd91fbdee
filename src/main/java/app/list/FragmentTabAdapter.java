/*
 * Serves ViewPager2 pages from a caller-supplied list of fragments and returns the stored instance
 * for each position instead of building a new one. A null list reports zero pages.
 */
package app.list;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public class FragmentTabAdapter extends FragmentStateAdapter {
    ArrayList<Fragment> fragments;
    public FragmentTabAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, ArrayList<Fragment> fragments) {
        super(fragmentManager, lifecycle);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Each call returns the same fragment object held in the list.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        if (fragments != null){
            return fragments.size();
        }
        return 0;
    }
}
