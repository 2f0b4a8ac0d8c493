// Stand-in for the face-liveness SDK's detector configuration bean.
package com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype;

import java.util.ArrayList;
import java.util.List;

public class LivenessDetectorConfig {
    public int predefinedConfig;
    public List<Integer> candidateActionList = new ArrayList<>();

    public void usePredefinedConfig(int config) {
        this.predefinedConfig = config;
    }

    public void validate() {
        if (candidateActionList == null || candidateActionList.isEmpty()) {
            throw new IllegalArgumentException("candidateActionList is empty");
        }
    }
}
