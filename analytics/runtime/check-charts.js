// Browser check of the criteria editor's dashboard and gantt pages (DashboardPage, GanttPage):
// loads D3Report.html and D3Gantt.html from the built resources in headless Chromium, with the
// functions the pages' BrowserFunctions give them (javaCallGetSessionStatut, javaCallGetData,
// javaCallSetSelection, javaCallOpenSession) answering as the pages' Java code does, then checks
// that the donuts, their legends and the gantt bars are drawn and that a click and a double click
// on a bar call back with the session id. Exit code 0 when all holds.
// Run: NODE_PATH=<dir with playwright-core>/node_modules node analytics/runtime/check-charts.js
const path = require('path');
const { chromium } = require('playwright-core');

const res = path.resolve(__dirname, '../src/main/resources/com/torrimex/ui/criteria/editor/resources');
const t0 = Date.now() - 600000;
const status = { sessionStatus: [{ label: 'Running', count: 1 }, { label: 'Run', count: 3 }, { label: 'Error', count: 1 },
  { label: 'Killed', count: 0 }, { label: 'Dead', count: 0 }], sessionStats: [{ label: 'Rows read', count: 120 }] };
const tasks = [
  { startDate: `/Date(${t0})/`, endDate: `/Date(${t0 + 60000})/`, taskName: 'SAMPLE_1', status: 'RUN', duration: '00:01:00',
    taskLabel: 'sample', taskType: 'null', sessionId: 'S1', taskOrderId: 'sample-0', taskParentId: 'null' },
  { startDate: `/Date(${t0 + 120000})/`, endDate: `/Date(${t0 + 150000})/`, taskName: 'SAMPLE_2', status: 'ERROR', duration: '00:00:30',
    taskLabel: 'sample', taskType: 'null', sessionId: 'S2', taskOrderId: 'sample-0', taskParentId: 'null' },
  { startDate: `/Date(${t0 + 30000})/`, taskName: 'LOAD', status: 'RUNNING', duration: '',
    taskLabel: 'load', taskType: 'null', sessionId: 'S3', taskOrderId: 'load-0', taskParentId: 'null' }];

function fail(msg) { console.error('FAIL: ' + msg); process.exitCode = 1; }

(async () => {
  const browser = await chromium.launch({ executablePath: process.env.CHROMIUM || '/usr/bin/chromium', args: ['--no-sandbox', '--disable-gpu'] });
  try {
    const page = await browser.newPage({ viewport: { width: 1000, height: 700 } });
    const errors = [];
    page.on('pageerror', e => errors.push(e.message));
    await page.addInitScript(([s, t]) => {
      window.calls = [];
      window.javaCallGetSessionStatut = () => JSON.stringify(s);
      window.javaCallGetData = () => JSON.stringify(t);
      window.javaCallSetSelection = id => window.calls.push(['select', id]);
      window.javaCallOpenSession = (label, id, name) => window.calls.push(['open', id, name]);
      window.javaCallSave = () => null;
    }, [status, tasks]);

    await page.goto('file://' + path.join(res, 'D3Report.html'));
    await page.evaluate('initData()');
    const slices = await page.locator('#sessionStatus path.topSlice').count();
    const legend = await page.locator('#sessionStatus g.legend-item text').allTextContents();
    if (slices !== 5) fail('dashboard: ' + slices + ' status slices, expected 5');
    if (!legend.includes('Run (3)') || !legend.includes('Error (1)')) fail('dashboard legend: ' + legend.join(', '));
    if (await page.locator('#sessionStats path.topSlice').count() !== 1) fail('dashboard: no statistics donut');
    await page.evaluate('refresh()');
    console.log('dashboard: ' + slices + ' slices; legend ' + legend.join(', '));

    await page.goto('file://' + path.join(res, 'D3Gantt.html'));
    await page.evaluate('initGantt()');
    const bars = page.locator('#gantt rect.bar');
    if (await bars.count() !== 3) fail('gantt: ' + await bars.count() + ' bars, expected 3');
    const rows = await page.locator('#gantt .y-labels text').allTextContents();
    if (rows.join(',') !== 'sample,load') fail('gantt rows: ' + rows.join(','));
    const span = async () => Number(await bars.nth(2).getAttribute('width'));
    const w0 = await span();
    await page.evaluate('zoomIn()');
    const w1 = await span();
    if (!(w1 > w0)) fail('gantt: zoomIn does not widen the time scale (' + w0 + ' -> ' + w1 + ')');
    await page.evaluate('reset()');
    await bars.nth(1).click();
    await bars.nth(1).dblclick();
    const calls = await page.evaluate('window.calls');
    if (!calls.some(c => c[0] === 'select' && c[1] === 'S2')) fail('gantt: click did not select S2: ' + JSON.stringify(calls));
    if (!calls.some(c => c[0] === 'open' && c[1] === 'S2' && c[2] === 'SAMPLE_2')) fail('gantt: double click did not open S2: ' + JSON.stringify(calls));
    await page.evaluate('refreshData()');
    console.log('gantt: 3 bars on rows ' + rows.join(',') + '; zoom ' + w0.toFixed(1) + ' -> ' + w1.toFixed(1) + '; calls ' + JSON.stringify(calls));
    if (errors.length) fail('page errors: ' + errors.join('; '));
  } finally {
    await browser.close();
  }
  if (!process.exitCode) console.log('ok: dashboard and gantt draw');
})().catch(e => { console.error(e); process.exit(1); });
