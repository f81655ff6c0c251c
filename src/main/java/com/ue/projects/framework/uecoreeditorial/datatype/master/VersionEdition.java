/*
 * Holds the parsed master data: a list of editions, a list of domain replacements and a config.
 * UEMaster.init uses each of these, skips a null list or config, and treats an empty editions list
 * as having no edition to choose.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master;

import java.util.List;

public class VersionEdition {

    private List<Edition> mEditions;
    private List<DomainReplacement> mReplacementList;
    private UEConfig ueConfig;

    public VersionEdition() {
    }

    public List<Edition> getEditions() {
        return this.mEditions;
    }

    public void setEditions(List<Edition> edition) {
        this.mEditions = edition;
    }

    public List<DomainReplacement> getReplacementList() {
        return this.mReplacementList;
    }

    public void setReplacementList(List<DomainReplacement> replacementList) {
        this.mReplacementList = replacementList;
    }

    public UEConfig getUeConfig() {
        return this.ueConfig;
    }

    public void setUeConfig(UEConfig ueConfig) {
        this.ueConfig = ueConfig;
    }
}
