/*
 * Groups child conditions read from XML into one list per element kind and exposes them through
 * allChildren as a single stream of Test values. The iterator chains the lists in a fixed order:
 * equals first, then and, or, not, matches, startsWith, endsWith and sessionFilter. So evaluation
 * order follows element kind rather than document order. And and Or extend this class and drive
 * their evaluation off that iterator.
 */
package com.zenriza.engine.main.listener.impl;

import com.zenriza.engine.main.listener.impl.eval.And;
import com.zenriza.engine.main.listener.impl.eval.EndsWithTest;
import com.zenriza.engine.main.listener.impl.eval.EqualsTest;
import com.zenriza.engine.main.listener.impl.eval.MatchesTest;
import com.zenriza.engine.main.listener.impl.eval.Not;
import com.zenriza.engine.main.listener.impl.eval.Or;
import com.zenriza.engine.main.listener.impl.eval.StartsWithTest;
import com.zenriza.engine.main.listener.impl.eval.Test;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class Several {

  @XmlElement(name = "and")
  public List<And> ands = new ArrayList<And>();

  @XmlElement(name = "or")
  public List<Or> ors = new ArrayList<Or>();

  @XmlElement(name = "not")
  public List<Not> nots = new ArrayList<Not>();

  @XmlElement(name = "equals")
  public List<EqualsTest> equals = new ArrayList<EqualsTest>();

  @XmlElement(name = "matches")
  public List<MatchesTest> matches = new ArrayList<MatchesTest>();

  @XmlElement(name = "startsWith")
  public List<StartsWithTest> startsWith = new ArrayList<StartsWithTest>();

  @XmlElement(name = "endsWith")
  public List<EndsWithTest> endsWith = new ArrayList<EndsWithTest>();

  @XmlElement(name = "sessionFilter")
  public List<SessionFilter> sessionFilter = new ArrayList<SessionFilter>();

  /**
   * The lists are not copied; each list's own iterator is taken only when its stage is reached, so
   * the chain sees what that list holds at that moment.
   */
  public Iterator<Test> allChildren() {
    return new Iterator<Test>() {

      Iterator<Test> current;
      // Counts how many lists have been started: 1 means equals is current, and each exhausted
      // list bumps it until stage 8 falls to the default case.
      int stage = 0;

      @Override
      public boolean hasNext() {
        if (current == null) {
          current = (Iterator<Test>) (Iterator) equals.iterator();
          stage = 1;
        }

        // Skips exhausted lists. For example, with equals empty and two ands, the first call moves
        // to ands at stage 2 and returns true.
        while (current != null && !current.hasNext()) {
          switch (stage) {

            case 1:
              current = (Iterator<Test>) (Iterator) ands.iterator();
              stage++;
              continue;

            case 2:
              current = (Iterator<Test>) (Iterator) ors.iterator();
              stage++;
              continue;

            case 3:
              current = (Iterator<Test>) (Iterator) nots.iterator();
              stage++;
              continue;

            case 4:
              current = (Iterator<Test>) (Iterator) matches.iterator();
              stage++;
              continue;

            case 5:
              current = (Iterator<Test>) (Iterator) startsWith.iterator();
              stage++;
              continue;

            case 6:
              current = (Iterator<Test>) (Iterator) endsWith.iterator();
              stage++;
              continue;

            case 7:
              current = (Iterator<Test>) (Iterator) sessionFilter.iterator();
              stage++;
              continue;

            default:
              current = null;
          }
        }
        if (current == null) {
          return false;
        } else {
          return true;
        }
      }

      // Relies on hasNext having run first, since only hasNext creates and advances current.
      @Override
      public Test next() {
        return current.next();
      }

      @Override
      public void remove() {
      }
    };

  }

}
