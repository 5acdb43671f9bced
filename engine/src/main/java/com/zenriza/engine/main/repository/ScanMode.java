/*
 * Scan modes for a repository store; polling is the store's default.
 */
package com.zenriza.engine.main.repository;

enum ScanMode{
  polling,
  disable
}
