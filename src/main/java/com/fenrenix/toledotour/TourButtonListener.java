package com.fenrenix.toledotour;

import android.view.View;

final class TourButtonListener
  implements View.OnClickListener
{
  private ToledoTour tour;

  TourButtonListener(ToledoTour tour)
  {
    this.tour = tour;
  }

  @Override
  public final void onClick(View v) {
	// All work goes to ToledoTour.navigateToPlace; the clicked View is not used.
	tour.navigateToPlace();
  }
}
