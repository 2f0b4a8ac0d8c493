/*
 * Storage contract for components, looked up by id or name. Lookups and saves come in a checked
 * form that declares conversion or persistence exceptions and a Safe form that declares none.
 */
package com.baidu.bainuo.component.compmanager;

import com.baidu.bainuo.component.compmanager.repository.CompConvertException;
import com.baidu.bainuo.component.compmanager.repository.CompPersistenceException;
import com.baidu.bainuo.component.compmanager.repository.Component;

import java.util.List;

public interface CompRepo {

    public Component getComp(String compId) throws CompConvertException;

    public Component getCompSafe(String id);

    public List<Component> getAllComps() throws CompConvertException;

    public List<Component> getAllCompsSafe();

    public boolean removeComp(String compName);

    public boolean removeAllComps();

    public boolean saveComp(Component comp) throws CompPersistenceException;

    public boolean saveCompSafe(Component comp);

}
