// Stand-in for Cling's action invocation (org.fourthline.cling.model.action): one SOAP action on a service, its inputs and its failure.
package org.fourthline.cling.model.action;

import org.fourthline.cling.model.meta.Service;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActionInvocation {
    private final Service service;
    private final String actionName;
    private final Map<String, String> input = new LinkedHashMap<>();
    private String failure;

    public ActionInvocation(Service service, String actionName) {
        this.service = service;
        this.actionName = actionName;
    }

    public Service getService() {
        return service;
    }

    public String getActionName() {
        return actionName;
    }

    public Map<String, String> getInput() {
        return input;
    }

    /**
     * Any name is kept here; Cling throws for names not among the action's inputs.
     */
    public void setInput(String name, String value) {
        input.put(name, value);
    }

    public String getFailure() {
        return failure;
    }

    public void setFailure(String failure) {
        this.failure = failure;
    }
}
