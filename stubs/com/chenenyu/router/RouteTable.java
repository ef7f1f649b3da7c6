// Stands in for the Router library's route table: puts route path -> activity class name.
package com.chenenyu.router;

import java.util.Map;

public interface RouteTable {
    void handle(Map<String, String> map);
}
