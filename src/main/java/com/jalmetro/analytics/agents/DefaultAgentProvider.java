/*
 * Builds a new list on each call, holding exactly one agent, which is backed by the UMeng SDK.
 */
package com.jalmetro.analytics.agents;

import java.util.ArrayList;
import java.util.List;

public class DefaultAgentProvider implements AgentProvider {
    @Override
    public List<AnalyticsAgent> getAgents() {
        List<AnalyticsAgent> agents = new ArrayList<>();
        agents.add(new UmengAgent());
        return agents;
    }
}
