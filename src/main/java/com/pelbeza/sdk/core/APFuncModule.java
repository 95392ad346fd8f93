/*
 * Base for SDK modules: constructing one runs stuffInConstructor, then registers it with APCore,
 * which later passes it the config section named by getModuleConfigKey.
 */
package com.pelbeza.sdk.core;

import org.json.JSONObject;

/** A module of the SDK: it registers with the core when made and gets its section of the config. */
public abstract class APFuncModule {

    protected APFuncModule() {
        // Runs inside the superclass constructor, so a subclass's own field initialisers have not
        // run yet when stuffInConstructor is called.
        stuffInConstructor();
        APCore.registerModule(this);
    }

    /** The key of this module's section in the config. */
    public abstract String getModuleConfigKey();

    public abstract void stuffAfterConfigFetched(JSONObject moduleConfig);

    public abstract void stuffInConstructor();
}
