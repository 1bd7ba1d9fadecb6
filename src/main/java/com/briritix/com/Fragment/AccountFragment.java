/*
 * Builds five labels with matching icons, hands both lists to AccountListAdapter, and dispatches
 * each tap by the tapped label's text rather than by its position. My Progress swaps
 * MyProgressFragment into the activity's frame. The other four entries start
 * MyAllSubscriptionActivity, UserPaymentHistoryActivity, UserBookmarksActivity or WelComeActivity.
 */
package com.briritix.com.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briritix.com.Activity.MyAllSubscriptionActivity;
import com.briritix.com.Activity.UserBookmarksActivity;
import com.briritix.com.Activity.UserPaymentHistoryActivity;
import com.briritix.com.Activity.WelComeActivity;
import com.briritix.com.Adapter.AccountListAdapter;
import com.briritix.com.R;

import java.util.ArrayList;

/**
 * The account tab of HomeActivity: a list of the user's account screens, each opened on tap.
 * My progress is a fragment and takes the place of this one in R.id.framelayout; the others are
 * activities.
 */
public class AccountFragment extends Fragment {

    ListView account_listview;
    /**
     * The label texts are both shown in the list and matched in the click handler, so renaming one
     * needs the same change in both places.
     */
    ArrayList<String> account_data_list;
    ArrayList<Integer> icons_list;
    AccountListAdapter accountListAdapter;

    public AccountFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_fragment, container, false);
        account_listview = (ListView) view.findViewById(R.id.account_list);

        // Each label's icon sits at the same index of icons_list.
        account_data_list = new ArrayList<>();
        icons_list = new ArrayList<>();
        account_data_list.add("My Progress");
        icons_list.add(R.drawable.tutor_mate_logo);
        account_data_list.add("My Subscriptions");
        icons_list.add(R.drawable.tutor_mate_half_icon);
        account_data_list.add("Payment History");
        icons_list.add(R.drawable.logo);
        account_data_list.add("Bookmarks");
        icons_list.add(R.drawable.ic_bookmark_black_24dp);
        account_data_list.add("Board, Class and Medium");
        icons_list.add(R.drawable.user_icon_new);

        // The adapter gets the two parallel lists; adding an entry means adding to both, in the
        // same order.
        accountListAdapter = new AccountListAdapter(getActivity(), R.layout.account_list_adapter, account_data_list, icons_list);
        account_listview.setAdapter(accountListAdapter);

        account_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception while starting a screen or committing the transaction is caught
                // and dropped, so a failed tap leaves this screen as it is.
                try {
                    // Matching is by label and ignores case, so reordering the list needs no
                    // change here; a label with no branch does nothing.
                    String account_data = account_data_list.get(position);
                    if (account_data.equalsIgnoreCase("My Progress")) {
                        MyProgressFragment myProgressFragment = new MyProgressFragment();
                        openFragment(myProgressFragment, "My Progress");
                    } else if (account_data.equalsIgnoreCase("My Subscriptions")) {
                        startActivity(new Intent(getActivity(), MyAllSubscriptionActivity.class));
                    } else if (account_data.equalsIgnoreCase("Payment History")) {
                        startActivity(new Intent(getActivity(), UserPaymentHistoryActivity.class));
                    } else if (account_data.equalsIgnoreCase("Bookmarks")) {
                        startActivity(new Intent(getActivity(), UserBookmarksActivity.class));
                    } else if (account_data.equalsIgnoreCase("Board, Class and Medium")) {
                        startActivity(new Intent(getActivity(), WelComeActivity.class));
                    }
                } catch (Exception e) {
                }
            }
        });

        return view;
    }

    /**
     * Replaces this screen in R.id.framelayout; the back stack entry lets Back return here.
     */
    public void openFragment(Fragment fragment, String tag) {
        // Uses getActivity() directly, so this must only run while the fragment is attached.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The tag passed in, such as "My Progress", lets the fragment be found again by that tag.
        fragmentTransaction.replace(R.id.framelayout, fragment, tag);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
