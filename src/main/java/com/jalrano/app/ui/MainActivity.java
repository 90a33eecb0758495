/*
 * Hosts the app's sections in main_container and switches between them from the navigation drawer.
 * Each drawer choice closes the drawer, swaps the section fragment and sets the toolbar title from
 * the chosen item. On first creation the launching intent's data link decides the start section.
 * Back first closes an open drawer and then steps back through sections until the last one, when
 * the activity finishes instead.
 */
package com.jalrano.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;

import com.github.orangegangsters.lollipin.lib.PinCompatActivity;
import com.github.orangegangsters.lollipin.lib.managers.AppLock;
import com.jalrano.app.R;
import com.jalrano.app.common.Constants;
import com.jalrano.app.ui.fragment.bb.BillBoardFragment;
import com.jalrano.app.ui.fragment.chat.ChatListFragment;
import com.jalrano.app.ui.fragment.interview.InterviewFragment;
import com.jalrano.app.ui.fragment.message.MessageFragment;
import com.jalrano.app.utils.FragmentUtils;

/**
 * The main screen: the drawer picks a section (Chats, Bill board, Messages, Interview) or sets a
 * PIN. A message link in the intent opens Messages with that message's header and key.
 */
public class MainActivity extends PinCompatActivity {

    /**
     * Kept as a field because onBackPressed checks and closes it outside onCreate.
     */
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        // Ties the toolbar's menu icon to the drawer; syncState below sets the icon to match
        // whether the drawer is open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navView = findViewById(R.id.nav_view);
        navView.setNavigationItemSelectedListener(item -> {
            // Closed first so the drawer is gone whichever item is picked, including the PIN item,
            // which starts a new activity.
            drawer.closeDrawer(GravityCompat.START);
            switch (item.getItemId()) {
                case R.id.nav_chats:
                    FragmentUtils.loadFragment(this, ChatListFragment.class, R.id.main_container);
                    break;
                case R.id.nav_bb:
                    FragmentUtils.loadFragment(this, BillBoardFragment.class, R.id.main_container);
                    break;
                case R.id.nav_messages:
                    FragmentUtils.loadFragment(this, MessageFragment.class, R.id.main_container);
                    break;
                case R.id.nav_interview:
                    FragmentUtils.loadFragment(this, InterviewFragment.class, R.id.main_container);
                    break;
                // Opens the PIN screen in enable mode instead of swapping a fragment; the title
                // below still changes to this item's title.
                case R.id.nav_pin:
                    startActivity(new Intent(this, CustomPinActivity.class)
                            .putExtra(AppLock.EXTRA_TYPE, AppLock.ENABLE_PINLOCK));
                    break;
            }
            setTitle(item.getTitle());
            // Returning true marks the item as selected in the drawer.
            return true;
        });

        // Only on first creation: after recreation the fragment manager restores the section that
        // was shown, and loading one again here would add a second fragment.
        if (savedInstanceState == null) {
            String link = getIntent().getDataString();
            // The header is Base64 and may hold "/", so the key is what follows the last one. A
            // link without a "/" after its header opens the chat list.
            String headerAndKey = link != null && link.startsWith(Constants.MESSAGE_LINK)
                    ? link.substring(Constants.MESSAGE_LINK.length()) : "";
            // Example: if the link is MESSAGE_LINK followed by "ab/c=/K1", headerAndKey is
            // "ab/c=/K1", the slash is at index 5, the header is "ab/c=" and the key is "K1". A
            // link without the prefix gives "", so slash is -1.
            int slash = headerAndKey.lastIndexOf('/');
            if (slash >= 0) {
                Bundle bundle = new Bundle();
                bundle.putString(Constants.HEADER, headerAndKey.substring(0, slash));
                bundle.putString(Constants.KEY, headerAndKey.substring(slash + 1));
                FragmentUtils.loadFragment(this, MessageFragment.class, R.id.main_container, bundle);
            } else {
                FragmentUtils.loadFragment(this, ChatListFragment.class, R.id.main_container);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press before any fragment change.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            // Popping the last section would leave an empty screen.
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
