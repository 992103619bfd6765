/* Empty on purpose: no Java method is native; the app only loads libnative-lib at start. */
