/*
 * Starts HomeActivity from the side bar and then dismisses the side bar.
 */
package com.zalrorio.multitaskingpro;

import android.content.Intent;
import android.view.View;

final class SideBarHomeClickListener implements View.OnClickListener {
   private SideBar sideBar;

   SideBarHomeClickListener(SideBar sideBar) {
      this.sideBar = sideBar;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent(this.sideBar, HomeActivity.class);
      // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the context is not an
      // Activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.sideBar.startActivity(intent);
      this.sideBar.dismiss();
   }
}
