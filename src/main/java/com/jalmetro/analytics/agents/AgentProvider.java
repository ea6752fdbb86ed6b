/*
 * Contract for supplying the list of analytics agents that dispatched calls go to.
 */
package com.jalmetro.analytics.agents;

import java.util.List;

public interface AgentProvider {
    List<AnalyticsAgent> getAgents();
}
