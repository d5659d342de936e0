package app.di;

import com.lordemex.linkstore.datamanager.common.general.DataManagerApplication;

/**
 * Gives the application, and the application as the context, to the graph.
 */
public final class AppModule {
  public final DataManagerApplication application;

  public AppModule(DataManagerApplication application) {
    this.application = application;
  }
}
